/*
 * Declares ImageCrop as a class with no fields or methods.
 */
package com.didi.aoe.extensions.support.image.ops

class ImageCrop {
}
