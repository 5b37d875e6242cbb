/*
 * Declares an empty class with no mixin target, fields or methods.
 */
package com.ixtaren.mobmoons.mixin;

public class ChunkMapMixin {
}
