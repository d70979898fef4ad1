package com.evmelor.view.membercenter;

/**
 * The gift box: the gift centre under the name its callers use.
 */
public class GiftBoxActivity extends GiftCenterActivity {
}
