/* The ad page's side of the ad bridge: window.ormma talks to the app's ElrorioOrmmaBridge. */
(function () {
  var listeners = {};
  var bridge = window.ElrorioOrmmaBridge;
  window.ormma = {
    getState: function () { return bridge ? bridge.getState() : "loading"; },
    close: function () { if (bridge) { bridge.close(); } },
    open: function (url) { window.location.href = url; },
    addEventListener: function (event, listener) {
      (listeners[event] = listeners[event] || []).push(listener);
    },
    fireEvent: function (event) {
      var args = Array.prototype.slice.call(arguments, 1);
      (listeners[event] || []).forEach(function (listener) { listener.apply(null, args); });
    }
  };
})();
