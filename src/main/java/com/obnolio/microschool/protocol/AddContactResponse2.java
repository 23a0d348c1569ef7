/*
 * Decodes the reply type with all fields and coding inherited from AddContactRequest2.
 */
package com.obnolio.microschool.protocol;

/**
 * 应答 4678：AddContactRequest2 的应答。
 */
public class AddContactResponse2 extends AddContactRequest2 {

	private static final long serialVersionUID = 8994318735595049019L;
}
