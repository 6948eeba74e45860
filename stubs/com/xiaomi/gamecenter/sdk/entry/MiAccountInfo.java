// Stand-in for the Xiaomi game center SDK, which no registry serves; sign-in is not rebuilt.
package com.xiaomi.gamecenter.sdk.entry;

/**
 * Empty here, unlike the real class, which carries the account's details.
 */
public class MiAccountInfo {
}
