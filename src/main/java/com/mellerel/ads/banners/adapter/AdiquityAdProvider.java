package com.mellerel.ads.banners.adapter;

/**
 * Banner provider for the "adiquity" network. Its SDK is not part of this build either, so it
 * stands in the same way as MobfoxAdProvider.
 */
public class AdiquityAdProvider extends MobfoxAdProvider {
}
