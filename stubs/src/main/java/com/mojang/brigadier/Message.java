// Stand-in for Brigadier's com.mojang.brigadier.Message: a piece of text such as a suggestion tooltip.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
