/*
 * Adds no behaviour to the support library's FileProvider.
 */
package com.mivorio.dev623844.app775342;

import android.support.v4.content.FileProvider;

public class FileProviderWrapper extends FileProvider {
}
