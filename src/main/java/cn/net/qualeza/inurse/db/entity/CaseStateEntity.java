/*
 * A bare pair of strings with no behaviour; key and value both start null.
 */
package cn.net.qualeza.inurse.db.entity;

public class CaseStateEntity {
	public String key;
	public String value;
}
