/*
 * Message callback that ignores its argument and does nothing.
 */
package com.braralia.qwisha

internal object NoOpMessageHandler : (Message) -> Unit {
    override fun invoke(msg: Message) {}
}
