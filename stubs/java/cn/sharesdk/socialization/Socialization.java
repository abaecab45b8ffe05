/*
 * Stand-in for ShareSDK's comment service (cn.sharesdk.socialization): only named when the app
 * registers it (ShareSDK.registerService); it offers nothing here.
 */
package cn.sharesdk.socialization;

public class Socialization {
}
