/*
 * A MessageService subclass that declares no members of its own.
 */
package com.obnolio.microschool.service;

public class MessageServiceImpl extends MessageService {

}
