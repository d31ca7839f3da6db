package com.vellalin.bean;

/**
 * The signed-in user's token data; no channel of this SDK hands it out.
 */
public class UserTokenInfo {
}
