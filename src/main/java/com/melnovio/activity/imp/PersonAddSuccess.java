/*
 * Single-method callback interface that hands a Person to its implementer.
 */
package com.melnovio.activity.imp;

import com.melnovio.activity.domain.Person;

public interface PersonAddSuccess {
	public void add(Person person);
}
