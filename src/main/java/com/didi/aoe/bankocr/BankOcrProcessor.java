package com.didi.aoe.bankocr;

import com.didi.aoe.core.AoeProcessor;

/**
 * The bank card reader's inference processor. Listed in the registry table; nothing in the build calls a
 * member of it.
 */
public class BankOcrProcessor implements AoeProcessor {
}
