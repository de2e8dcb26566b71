/*
 * Lets a DOM NodeList be walked in index order; an empty list runs nothing.
 */
package com.renvolia.framework.utils.extensions

import org.w3c.dom.Node
import org.w3c.dom.NodeList

inline fun NodeList.forEach(action: (Node) -> Unit) {
    0.rangeTo(length - 1).forEach { action(item(it)) }
}
