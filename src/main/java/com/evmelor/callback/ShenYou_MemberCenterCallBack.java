package com.evmelor.callback;

/** Handed to UserCenterControl.Show by the game; the member centre calls nothing on it. */
public interface ShenYou_MemberCenterCallBack {
}
