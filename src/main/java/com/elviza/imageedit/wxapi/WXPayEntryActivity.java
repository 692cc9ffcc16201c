package com.elviza.imageedit.wxapi;

/**
 * WeChat Pay's answer screen; the answer is handled as in WXEntryActivity.
 */
public class WXPayEntryActivity extends WXEntryActivity {
}
