/*
 * Stand-in for the AOE SDK's tensor buffer; nothing calls a member of it, so it has none.
 */
package com.didi.aoe.extensions.support.tensor.buffer;

public class TensorBuffer {
}
