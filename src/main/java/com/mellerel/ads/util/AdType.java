/*
 * The ad type names AdConfig accepts; any other value becomes "custom".
 */
package com.mellerel.ads.util;

enum AdType {
    LITE, AGGRESSIVE, MEDIUM
}
