/*
 * Links a primary user to a family user; the ints relation and sortOrder default to 0.
 */
package cn.net.qualeza.inurse.db.entity;

public class FamilyAccountEntity {
	public String primaryUserId;
	public String familyUserId;
	public int relation;

	public String name;
	public String code;
	public int sortOrder;
}
