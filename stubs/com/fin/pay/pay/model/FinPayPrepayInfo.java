/*
 * Stand-in for the fin-pay SDK's prepay result, handed to the pay page's fin-pay listener; no
 * built file reads a member of it, so it has none.
 */
package com.fin.pay.pay.model;

public class FinPayPrepayInfo {
}
