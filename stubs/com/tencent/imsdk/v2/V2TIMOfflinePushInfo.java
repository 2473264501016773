package com.tencent.imsdk.v2;

/** Stand-in for IM's offline push settings (there is no push here): an empty holder. */
public class V2TIMOfflinePushInfo {
}
