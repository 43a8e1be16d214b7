package com.lorvavo.uspenskiiappfree.fragment

/**
 * One grid entry: the key a tap dispatches on, the name shown and its drawable.
 */
class MainMenuItem(var kod: String?, var name: String?, var image: Int?)
