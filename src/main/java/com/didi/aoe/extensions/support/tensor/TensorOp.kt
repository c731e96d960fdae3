/*
 * Specializes AoeOperator to TensorBuffer, giving tensor operations one shared type.
 */
package com.didi.aoe.extensions.support.tensor

import com.didi.aoe.extensions.support.common.AoeOperator
import com.didi.aoe.extensions.support.tensor.buffer.TensorBuffer

interface TensorOp : AoeOperator<TensorBuffer>
