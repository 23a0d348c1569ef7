package com.obnolio.microschool.message;

/**
 * A chat message built on a screen; it is a Message2 under the name those screens use.
 */
public class ChatMessage extends Message2 {
}
