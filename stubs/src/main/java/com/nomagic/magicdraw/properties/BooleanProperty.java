// Stand-in for the host (MagicDraw OpenAPI): a boolean property of the tool's property sheets; the plug-in only tests for it.
package com.nomagic.magicdraw.properties;

/**
 * Unlike the tool's BooleanProperty, which extends Property and holds a value, this stub has no
 * members.
 */
public class BooleanProperty {
}
