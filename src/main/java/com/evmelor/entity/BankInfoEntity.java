/*
 * A data holder with one public phone number field and no logic.
 */
package com.evmelor.entity;

public class BankInfoEntity {
	public String Phone;
}
