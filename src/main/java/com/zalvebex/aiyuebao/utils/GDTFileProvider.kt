/*
 * An empty FileProvider subclass that can be declared as its own provider.
 */
package com.zalvebex.aiyuebao.utils

import androidx.core.content.FileProvider

class GDTFileProvider : FileProvider() {}
