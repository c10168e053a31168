/* MRAID pages find the same bridge object under window.mraid. */
window.mraid = window.mraid || window.ormma;
