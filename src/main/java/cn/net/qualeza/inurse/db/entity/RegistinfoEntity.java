/*
 * Plain string holder for registration input; all six fields start null and nothing here validates
 * them.
 */
package cn.net.qualeza.inurse.db.entity;

public class RegistinfoEntity {
   public String registertype;
   public String account;
   public String password;
   public String age;
   public String sex;
   public String ubid;
}
