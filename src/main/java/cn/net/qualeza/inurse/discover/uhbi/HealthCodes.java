/*
 * Holds the lookup tables for health-record fields. One map gives each field key its display name.
 * Each field answered by picking from a fixed set also gets a code list and a code-to-label map.
 * Every static block fills one list and its map, then registers the map in optionsByField under
 * the field key. The lists fix the order of choices, which RadioAdapter follows row by row, and
 * the maps give the text for each code. classifyField tells option fields (2) from the rest (1)
 * with its own hard-coded key list, which names the same 19 keys the static blocks register.
 */
package cn.net.qualeza.inurse.discover.uhbi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Every member is public, static and mutable, so a caller that adds to or removes from any list or
 * map changes it for all later readers in the process. The collections are raw types, so values
 * come back as Object and callers must cast, as RadioAdapter does with (CharSequence).
 */
public class HealthCodes {

    //健康档案字段名称及其标识
    public final static Map labels = new HashMap();

    static{
        // Filled once, when the class is first initialized. A second put with a key already
        // present would replace the earlier label instead of adding an entry.
        labels.put("ub_abobt", "血型");
        labels.put("ub_id", "健康档案标识");
        labels.put("ub_date","建档日期");
        labels.put("ub_account","账号");
        labels.put("ub_nickname","昵称");
        labels.put("ub_password", "密码");
        labels.put("ub_sex","性别");
        labels.put("ub_age", "年龄");
        labels.put("ub_birthday", "出生日期");
        labels.put("ub_nationality","国籍");
        labels.put("ub_nation","民族");
        labels.put("ub_area", "地区 ");
        labels.put("ub_marriage","婚姻状况");
        labels.put("ub_profession_gb","职业");
        // Of the two profession keys, only ub_profession_id is registered in optionsByField and
        // named in classifyField, so ub_profession_gb is classified 1 and has no option table.
        labels.put("ub_profession_id","职业?");
        labels.put("ub_telphone","电话");
        labels.put("ub_email","邮箱");
        labels.put("ub_rhbt", "RH血型 ");
        labels.put("ub_fgh","家族遗传病史");
        labels.put("ub_allergies","过敏史");
        labels.put("ub_allergysymptoms","过敏症状");
        labels.put("ub_allergen","过敏源");
        labels.put("ub_pasthistory","既往疾病史");
        labels.put("ub_presenthistory","现病史");
        labels.put("ub_smokesps","吸烟频率");
        labels.put("ub_smokestartdate","开始吸烟年龄");
        labels.put("ub_smokesday","日吸烟量");
        labels.put("ub_smoketype","吸食烟草种类");
        labels.put("ub_smokeenddate","停止吸烟年龄");
        labels.put("ub_drinksps","饮酒频率");
        labels.put("ub_drinkstartdate","开始饮酒年龄");
        labels.put("ub_drinktype","饮酒种类");
        labels.put("ub_drinkenddate","停止饮酒年龄");
        labels.put("ub_activitytype","活动类别");
        labels.put("ub_activityintensity","活动强度");
        labels.put("ub_activitysps","活动频率");
        labels.put("ub_sportssps","运动频率");
        labels.put("ub_sportstims"," 运动时间");
        labels.put("ub_sportlength","坚持运动时常");
        labels.put("ub_sportweektimes","周运动次数");
        labels.put("ub_diethabit","饮食习惯 ");
        labels.put("ub_diettype","饮食种类");
        labels.put("ub_dietdaystaple","日主食量");
        labels.put("ub_integration","当前积分");
        labels.put("ub_remark","备注内容");
        // Fields here with no entry in optionsByField, such as ub_age, ub_telphone or ub_remark,
        // are the ones classifyField reports as 1.
        labels.put("ub_waterdrink","每日饮水量");
    }

    //健康档案可选字段及其内容
    //各字段内容的对应码表
    //示例：血型ub_abobt在字段检索Map的对应对象为血型标识到其含义的检索Map
    public final static Map optionsByField = new HashMap();

    //性别对应码表
    public final static ArrayList sexCodes = new ArrayList();
    /**
     * sexLabels maps each sex code to its label, while sexCodes above keeps the codes in display
     * order. The same list-plus-map pairing is used for every option field below.
     */
    public final static Map sexLabels = new HashMap();

    //性别可选项 None, Male, Female, NoData
    static{
        // Codes are strings, so lookups must use the exact text. The map answers "1" but not the
        // int 1 and not "01".
        sexCodes.add("0");
        sexCodes.add("1");
        sexCodes.add("2");
        sexCodes.add("9");
        // Keys are read from sexCodes by index, so list and map agree only while the add calls
        // above keep this order. For example, get(3) is "9", which receives the last label.
        sexLabels.put(sexCodes.get(0), "未知的性别 ");
        sexLabels.put(sexCodes.get(1), "男性");
        sexLabels.put(sexCodes.get(2), "女性");
        sexLabels.put(sexCodes.get(3), "未说明的性别");
        // optionsByField must stay declared above this first block that writes to it, because
        // static initializers run top to bottom and this put needs the map to exist already.
        optionsByField.put("ub_sex",sexLabels);
    }

    //婚姻 Unmarried, alreadyMarried,FirstMarried,remarriage,Remarriage,widowhood,divorce,NoData
    public final static ArrayList marriageCodes = new ArrayList();
    /**
     * marriageLabels maps each marriage code to its label, and marriageCodes keeps the display
     * order.
     */
    public final static Map marriageLabels = new HashMap();

    static{
        // Codes come in two-digit groups: 10; 20 to 23; 30; 40; 90. Lookups need the two-digit
        // string, e.g. "21" for the third label.
        marriageCodes.add("10");
        marriageCodes.add("20");
        marriageCodes.add("21");
        marriageCodes.add("22");
        marriageCodes.add("23");
        marriageCodes.add("30");
        marriageCodes.add("40");
        marriageCodes.add("90");
        // As with sex, keys are taken from the list by index. get(4) is "23", so reordering the
        // add calls above would attach these labels to different codes.
        marriageLabels.put(marriageCodes.get(0), "未婚");
        marriageLabels.put(marriageCodes.get(1), "已婚");
        marriageLabels.put(marriageCodes.get(2), "初婚");
        marriageLabels.put(marriageCodes.get(3), "再婚");
        marriageLabels.put(marriageCodes.get(4), "复婚");
        marriageLabels.put(marriageCodes.get(5), "丧偶");
        marriageLabels.put(marriageCodes.get(6), "离婚");
        marriageLabels.put(marriageCodes.get(7), "未说明的婚姻状况");
        optionsByField.put("ub_marriage",marriageLabels);
    }

    //职业
    public final static ArrayList professionCodes = new ArrayList();
    /**
     * professionLabels maps each profession code to its label, and professionCodes keeps the
     * display order.
     */
    public final static Map professionLabels = new HashMap();

    static {
        // Two-digit strings with a leading zero: "01" finds the first label, while "1" finds
        // nothing and the lookup returns null. There are eighteen codes: 01 to 17, then 99.
        professionCodes.add("01");
        professionCodes.add("02");
        professionCodes.add("03");
        professionCodes.add("04");
        professionCodes.add("05");
        professionCodes.add("06");
        professionCodes.add("07");
        professionCodes.add("08");
        professionCodes.add("09");
        professionCodes.add("10");
        professionCodes.add("11");
        professionCodes.add("12");
        professionCodes.add("13");
        professionCodes.add("14");
        professionCodes.add("15");
        professionCodes.add("16");
        professionCodes.add("17");
        professionCodes.add("99");

        // Keys are typed out here instead of read from professionCodes. A code added to only one
        // of the two collections therefore gives a listed row with no label, or a label that is
        // never listed.
        professionLabels.put("01", "幼托儿童");
        professionLabels.put("02","散居儿童");
        professionLabels.put("03","学生(大中小学)");
        professionLabels.put("04","教师");
        professionLabels.put("05","保育员及保姆");
        professionLabels.put("06","餐饮食品业");
        professionLabels.put("07","商业服务");
        professionLabels.put("08","医务人员");
        professionLabels.put("09","工人");
        professionLabels.put("10","民工");
        professionLabels.put("11","农民");
        professionLabels.put("12","牧民");
        professionLabels.put("13","渔(船)民");
        professionLabels.put("14","干部职员");
        professionLabels.put("15","离退人员");
        professionLabels.put("16","家务及待业");
        professionLabels.put("17","不详");
        professionLabels.put("99","其他");
        // Registered under ub_profession_id, not under ub_profession_gb.
        optionsByField.put("ub_profession_id",professionLabels);
    }

    //血型 不是RH血型，血型是只有ABO
    public final static ArrayList bloodTypeCodes = new ArrayList();
    /**
     * bloodTypeLabels maps each ABO blood-type code to its label.
     */
    public final static Map bloodTypeLabels = new HashMap();

    static {
        // The codes are not consecutive: the list holds 0, 1, 2, 3 and 5, so a record value of "4"
        // has no label here.
        bloodTypeCodes.add("0");
        bloodTypeCodes.add("1");
        bloodTypeCodes.add("2");
        bloodTypeCodes.add("3");
        bloodTypeCodes.add("5");
        bloodTypeLabels.put("0","O型");
        bloodTypeLabels.put("1","A型");
        bloodTypeLabels.put("2","B型");
        bloodTypeLabels.put("3","AB型");
        bloodTypeLabels.put("5","不详");
        optionsByField.put("ub_abobt", bloodTypeLabels);
    }

    //过敏源
    public final static ArrayList allergenCodes = new ArrayList();
    /**
     * allergenLabels maps each allergen code to its label.
     */
    public final static Map allergenLabels = new HashMap();

    static {
        // Like the professions, these are two-digit strings, 01 to 11 plus 99, for twelve codes in
        // all.
        allergenCodes.add("01");
        allergenCodes.add("02");
        allergenCodes.add("03");
        allergenCodes.add("04");
        allergenCodes.add("05");
        allergenCodes.add("06");
        allergenCodes.add("07");
        allergenCodes.add("08");
        allergenCodes.add("09");
        allergenCodes.add("10");
        allergenCodes.add("11");
        allergenCodes.add("99");
        allergenLabels.put("01","镇静麻醉剂过敏");
        allergenLabels.put("02","动物毛发过敏");
        allergenLabels.put("03","抗生素过敏");
        allergenLabels.put("04","柑橘类水果过敏");
        allergenLabels.put("05","室内灰尘过敏");
        allergenLabels.put("06","鸡蛋过敏");
        allergenLabels.put("07","鱼及贝壳类食物过敏");
        allergenLabels.put("08","碘过敏");
        allergenLabels.put("09","牛奶过敏");
        allergenLabels.put("10","带壳的果仁过敏");
        allergenLabels.put("11","花粉过敏");
        allergenLabels.put("99","其他过敏");
        optionsByField.put("ub_allergen", allergenLabels);
    }

    //饮水量
    public final static ArrayList waterCodes = new ArrayList();
    /**
     * waterLabels maps each daily water-intake code to its label.
     */
    public final static Map waterLabels = new HashMap();

    static{
        // Four codes, 1 to 4, one per range label below. The labels hold bare numbers, with no
        // unit in this code.
        waterCodes.add("1");
        waterCodes.add("2");
        waterCodes.add("3");
        waterCodes.add("4");
        waterLabels.put("1","200以下");
        waterLabels.put("2","200-500");
        waterLabels.put("3","500-1000");
        waterLabels.put("4","1000以上");
        optionsByField.put("ub_waterdrink",waterLabels);
    }

    //吸烟频率
    public final static ArrayList smokeFrequencyCodes =new ArrayList();
    /**
     * smokeFrequencyLabels maps each smoking-frequency code to its label.
     */
    public final static Map  smokeFrequencyLabels= new HashMap();

    static{
        // Four single-digit codes; lookups use "1" to "4" as strings.
        smokeFrequencyCodes.add("1");
        smokeFrequencyCodes.add("2");
        smokeFrequencyCodes.add("3");
        smokeFrequencyCodes.add("4");
        smokeFrequencyLabels.put("1","是的,每天吸");
        smokeFrequencyLabels.put("2","是的,但不是每天吸");
        smokeFrequencyLabels.put("3","过去吸,现在不吸");
        smokeFrequencyLabels.put("4","从不吸");
        optionsByField.put("ub_smokesps",smokeFrequencyLabels);
    }

    /**
     * Tobacco-type codes in display order; smokeTypeLabels below gives their text.
     */
    public final static ArrayList smokeTypeCodes =new ArrayList();
    public final static Map smokeTypeLabels =new HashMap();

    static{
        // Codes 1 to 7, then 9. There is no 8, so the list has eight entries.
        smokeTypeCodes.add("1");
        smokeTypeCodes.add("2");
        smokeTypeCodes.add("3");
        smokeTypeCodes.add("4");
        smokeTypeCodes.add("5");
        smokeTypeCodes.add("6");
        smokeTypeCodes.add("7");
        smokeTypeCodes.add("9");
        smokeTypeLabels.put("1","香烟");
        smokeTypeLabels.put("2","手卷烟");
        smokeTypeLabels.put("3","旱烟");
        smokeTypeLabels.put("4","烟斗");
        smokeTypeLabels.put("5","水烟");
        smokeTypeLabels.put("6","雪茄");
        smokeTypeLabels.put("7","非燃烧型烟草(如鼻烟,咀嚼烟等");
        smokeTypeLabels.put("9","其他");
        optionsByField.put("ub_smoketype",smokeTypeLabels);
    }

    /**
     * The code list and label map for activity frequency, which ub_drinksps reuses below.
     */
    public final static ArrayList activityFrequencyCodes = new ArrayList();
    public final static Map activityFrequencyLabels = new HashMap();

    static{
        // Codes 1 to 6, then 9; seven entries with no 7 or 8.
        activityFrequencyCodes.add("1");
        activityFrequencyCodes.add("2");
        activityFrequencyCodes.add("3");
        activityFrequencyCodes.add("4");
        activityFrequencyCodes.add("5");
        activityFrequencyCodes.add("6");
        activityFrequencyCodes.add("9");
        activityFrequencyLabels.put("1","每天");
        activityFrequencyLabels.put("2","5-6天/周");
        activityFrequencyLabels.put("3","3-4天/周");
        activityFrequencyLabels.put("4","1-2天/周");
        activityFrequencyLabels.put("5","1-3天/月");
        activityFrequencyLabels.put("6","少于1天/月");
        activityFrequencyLabels.put("9","从不");
        // The same map object is registered for ub_activitysps and ub_drinksps. A put on
        // activityFrequencyLabels, or on the map fetched for either key, changes the choices of
        // both fields.
        optionsByField.put("ub_activitysps",activityFrequencyLabels);
        optionsByField.put("ub_drinksps", activityFrequencyLabels);
    }


    /**
     * Drink-type codes in display order, with their labels.
     */
    public final static ArrayList drinkTypeCodes = new ArrayList();
    public final static Map drinkTypeLabels = new HashMap();

    static{
        // Codes 1 to 5, then 9.
        drinkTypeCodes.add("1");
        drinkTypeCodes.add("2");
        drinkTypeCodes.add("3");
        drinkTypeCodes.add("4");
        drinkTypeCodes.add("5");
        drinkTypeCodes.add("9");
        drinkTypeLabels.put("1","白酒(大于等于42度)");
        drinkTypeLabels.put("2","白酒小于42度");
        drinkTypeLabels.put("3","啤酒");
        drinkTypeLabels.put("4","黄酒,糯米酒");
        drinkTypeLabels.put("5","葡萄酒");
        drinkTypeLabels.put("9","其他");
        optionsByField.put("ub_drinktype",drinkTypeLabels);
    }

    /**
     * Exercise-frequency codes in display order, with their labels.
     */
    public final static ArrayList sportsFrequencyCodes =new ArrayList();
    public final static Map sportsFrequencyLabels =new HashMap();

    static{
        // Four codes, 1 to 4, each matched by a typed-out key below.
        sportsFrequencyCodes.add("1");
        sportsFrequencyCodes.add("2");
        sportsFrequencyCodes.add("3");
        sportsFrequencyCodes.add("4");
        sportsFrequencyLabels.put("1","每天");
        sportsFrequencyLabels.put("2","每周一次以上");
        sportsFrequencyLabels.put("3","偶尔");
        sportsFrequencyLabels.put("4","不运动");
        optionsByField.put("ub_sportssps",sportsFrequencyLabels);
    }


    /**
     * Eating-habit codes in display order, with their labels.
     */
    public final static ArrayList dietHabitCodes = new ArrayList();
    public final static Map dietHabitLabels = new HashMap();
    static{
        // Six codes, 1 to 6, one label each.
        dietHabitCodes.add("1");
        dietHabitCodes.add("2");
        dietHabitCodes.add("3");
        dietHabitCodes.add("4");
        dietHabitCodes.add("5");
        dietHabitCodes.add("6");
        dietHabitLabels.put("1","荤素均衡");
        dietHabitLabels.put("2","荤食为主");
        dietHabitLabels.put("3","素食为主");
        dietHabitLabels.put("4","嗜盐");
        dietHabitLabels.put("5","嗜油");
        dietHabitLabels.put("6","嗜糖");
        optionsByField.put("ub_diethabit",dietHabitLabels);
    }


    /**
     * Food-type codes in display order, with their labels.
     */
    public final static ArrayList dietTypeCodes = new ArrayList();
    public final static Map dietTypeLabels = new HashMap();

    static{
        // Eight codes, 1 to 8, one label each.
        dietTypeCodes.add("1");
        dietTypeCodes.add("2");
        dietTypeCodes.add("3");
        dietTypeCodes.add("4");
        dietTypeCodes.add("5");
        dietTypeCodes.add("6");
        dietTypeCodes.add("7");
        dietTypeCodes.add("8");
        dietTypeLabels.put("1","主食,如谷物,杂粮");
        dietTypeLabels.put("2","蛋类");
        dietTypeLabels.put("3","鱼虾类");
        dietTypeLabels.put("4","肉类");
        dietTypeLabels.put("5","奶类及其制品");
        dietTypeLabels.put("6","豆类及其制品");
        dietTypeLabels.put("7","蔬菜");
        dietTypeLabels.put("8","水果");
        optionsByField.put("ub_diettype",dietTypeLabels);
    }

    /**
     * Nationality codes in display order, with their labels.
     */
    public final static ArrayList nationalityCodes = new ArrayList();
    public final static Map nationalityLabels = new HashMap();
    static{
        // Only one code is listed, so a choice list built from nationalityCodes offers a single
        // row.
        nationalityCodes.add("156");
        nationalityLabels.put("156","中国 ");
        //TODO 个人建议做成输入模式
        optionsByField.put("ub_nationality",nationalityLabels);
    }

    /**
     * Ethnic-group codes in display order, with their labels.
     */
    public final static ArrayList nationCodes = new ArrayList();
    public final static Map nationLabels = new HashMap();

    static{
        // Two-digit codes 01 to 56, then 81, 97 and 98, for 59 entries. Each is matched by a
        // typed-out key below, so the leading zero is required, e.g. "08" rather than "8".
        nationCodes.add("01");
        nationCodes.add("02");
        nationCodes.add("03");
        nationCodes.add("04");
        nationCodes.add("05");
        nationCodes.add("06");
        nationCodes.add("07");
        nationCodes.add("08");
        nationCodes.add("09");
        nationCodes.add("10");
        nationCodes.add("11");
        nationCodes.add("12");
        nationCodes.add("13");
        nationCodes.add("14");
        nationCodes.add("15");
        nationCodes.add("16");
        nationCodes.add("17");
        nationCodes.add("18");
        nationCodes.add("19");
        nationCodes.add("20");
        nationCodes.add("21");
        nationCodes.add("22");
        nationCodes.add("23");
        nationCodes.add("24");
        nationCodes.add("25");
        nationCodes.add("26");
        nationCodes.add("27");
        nationCodes.add("28");
        nationCodes.add("29");
        nationCodes.add("30");
        nationCodes.add("31");
        nationCodes.add("32");
        nationCodes.add("33");
        nationCodes.add("34");
        nationCodes.add("35");
        nationCodes.add("36");
        nationCodes.add("37");
        nationCodes.add("38");
        nationCodes.add("39");
        nationCodes.add("40");
        nationCodes.add("41");
        nationCodes.add("42");
        nationCodes.add("43");
        nationCodes.add("44");
        nationCodes.add("45");
        nationCodes.add("46");
        nationCodes.add("47");
        nationCodes.add("48");
        nationCodes.add("49");
        nationCodes.add("50");
        nationCodes.add("51");
        nationCodes.add("52");
        nationCodes.add("53");
        nationCodes.add("54");
        nationCodes.add("55");
        nationCodes.add("56");
        nationCodes.add("81");
        nationCodes.add("97");
        nationCodes.add("98");

        // Keys must mirror nationCodes exactly; a code missing here leaves its row without text.
        nationLabels.put("01","汉族");
        nationLabels.put("02","蒙古族");
        nationLabels.put("03","回族");
        nationLabels.put("04","藏族");
        nationLabels.put("05","维吾尔族");
        nationLabels.put("06","苗族");
        nationLabels.put("07","彝族");
        nationLabels.put("08","壮族");
        nationLabels.put("09","布依族");
        nationLabels.put("10","朝鲜族");
        nationLabels.put("11","满族");
        nationLabels.put("12","侗族");
        nationLabels.put("13","瑶族");
        nationLabels.put("14","白族");
        nationLabels.put("15","土家族");
        nationLabels.put("16","哈尼族");
        nationLabels.put("17","哈萨克族");
        nationLabels.put("18","傣族");
        nationLabels.put("19","黎族");
        nationLabels.put("20","傈僳族");
        nationLabels.put("21","佤族");
        nationLabels.put("22","畲族");
        nationLabels.put("23","高山族");
        nationLabels.put("24","拉祜族");
        nationLabels.put("25","水族");
        nationLabels.put("26","东乡族");
        nationLabels.put("27","纳西族");
        nationLabels.put("28","景颇族");
        nationLabels.put("29","柯尔克孜族");
        nationLabels.put("30","土族");
        nationLabels.put("31","达翰尔族");
        nationLabels.put("32","仫佬族");
        nationLabels.put("33","羌族");
        nationLabels.put("34","布朗族");
        nationLabels.put("35","撒拉族");
        nationLabels.put("36","毛南族");
        nationLabels.put("37","仡佬族");
        nationLabels.put("38","锡伯族");
        nationLabels.put("39","阿昌族");
        nationLabels.put("40","普米族");
        nationLabels.put("41","塔吉克族");
        nationLabels.put("42","怒族");
        nationLabels.put("43","乌孜别克族");
        nationLabels.put("44","俄罗斯族");
        nationLabels.put("45","鄂温克族");
        nationLabels.put("46","德昂族");
        nationLabels.put("47","保安族");
        nationLabels.put("48","裕固族");
        nationLabels.put("49","京族");
        nationLabels.put("50","塔塔尔族");
        nationLabels.put("51","独龙族");
        nationLabels.put("52","鄂伦春族");
        nationLabels.put("53","赫哲族");
        nationLabels.put("54","门巴族");
        nationLabels.put("55","珞巴族");
        nationLabels.put("56","基诺族");
        nationLabels.put("81","穿青衣族");
        nationLabels.put("97","其他");
        nationLabels.put("98","外国血统中国籍人士");
        optionsByField.put("ub_nation",nationLabels);
    }

    //RH血型
    public final static ArrayList rhCodes = new ArrayList();
    /**
     * rhLabels maps each RH code to its label; this is kept apart from the ABO map under its own
     * field key.
     */
    public final static Map rhLabels = new HashMap();

    static{
        // Three codes, 0, 1 and 3, with no 2.
        rhCodes.add("0");
        rhCodes.add("1");
        rhCodes.add("3");
        rhLabels.put("0","阳性");
        rhLabels.put("1","阴性 ");
        rhLabels.put("3","不详 ");
        optionsByField.put("ub_rhbt",rhLabels);
    }

    public final static ArrayList activityIntensityCodes =new ArrayList();
    /**
     * Activity-intensity codes in display order, with their labels.
     */
    public final static Map activityIntensityLabels = new HashMap();
    static{
        // Three codes, 1 to 3.
        activityIntensityCodes.add("1");
        activityIntensityCodes.add("2");
        activityIntensityCodes.add("3");
        activityIntensityLabels.put("1","高强度活动");
        activityIntensityLabels.put("2","中强度活动");
        activityIntensityLabels.put("3","低强度活动");
        optionsByField.put("ub_activityintensity",activityIntensityLabels);
    }

    //活动类别
    public final static ArrayList activityTypeCodes= new ArrayList();
    /**
     * activityTypeLabels maps each activity-category code to its label.
     */
    public final static Map activityTypeLabels=new HashMap();

    static{

        // Three codes, 1 to 3, one label each.
        activityTypeCodes.add("1");
        activityTypeCodes.add("2");
        activityTypeCodes.add("3");
        activityTypeLabels.put("1","工作,农业及家务性");
        activityTypeLabels.put("2","交通性");
        activityTypeLabels.put("3","休闲性");
        optionsByField.put("ub_activitytype",activityTypeLabels);
    }

    /**
     * 用于分类key,便于控制各字段的处理
     * @param key 字段名
     * @return 可选字段返回2,其他字段返回1
     */
    public static int classifyField(String key){
        // The list is rebuilt on every call and scanned with contains, so a call makes at most 19
        // string comparisons. It does not consult optionsByField, so a new option field must be
        // added both here and to optionsByField before it is treated as 2.
        ArrayList optionFields = new ArrayList();
        optionFields.add("ub_sex");
        optionFields.add("ub_marriage");
        optionFields.add("ub_profession_id");
        optionFields.add("ub_abobt");//血型
        optionFields.add("ub_allergen");//过敏源
        optionFields.add("ub_waterdrink");//饮水量
        optionFields.add("ub_smokesps");//吸烟频率
        optionFields.add("ub_smoketype");//吸食烟草的种类
        optionFields.add("ub_activitysps");
        optionFields.add("ub_drinksps");
        optionFields.add("ub_drinktype");
        optionFields.add("ub_sportssps");
        optionFields.add("ub_diethabit");
        optionFields.add("ub_diettype");
        optionFields.add("ub_nationality");
        optionFields.add("ub_nation");
        optionFields.add("ub_rhbt");
        optionFields.add("ub_activityintensity");
        optionFields.add("ub_activitytype");
        // contains compares with equals, so the match is exact and case-sensitive: "ub_sex" gives
        // 2, while "UB_SEX" or "ub_age" gives 1. A null key matches nothing here and also gives 1.
        if(optionFields.contains(key))
        return 2;
        else
            return 1;
    }


}
