// Stand-in for hss01248's ImageLoader: the adapter only declares a field of this type.
package com.hss01248.image;

public class ImageLoader {
}
