/*
 * Stand-in for com.umeng.socialize.bean.SocializeEntity (Umeng social SDK, not served by any
 * registry): the share entity handed to SnsPostListener.onComplete; the app reads nothing from it.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
