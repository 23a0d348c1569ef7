/*
 * Subclass of MessageService that adds nothing and inherits all its behavior.
 */
package com.obnolio.microschool.service;

public class MessageServiceParent extends MessageService {
}
