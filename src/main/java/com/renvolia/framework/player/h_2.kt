package com.renvolia.framework.player

/** The player handle that the later library screens hand to their item view models. */
object h_2
