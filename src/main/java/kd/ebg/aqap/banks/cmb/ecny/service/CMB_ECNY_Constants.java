/*
 * Shared string constants for the digital-wallet integration: a document-number prefix, three
 * cash-pool type keys and two note keys used by digital-wallet requests.
 */
package kd.ebg.aqap.banks.cmb.ecny.service;

public class CMB_ECNY_Constants {

    public static final String SRC_NUMBER_SPLIT = "KD_"; // 单据编号前缀

    public static final String VCPCASH_POOL = "vcp";//虚拟现金池

    public static final String NOTE_REQNUBR = "REQNUBR"; // 数字钱包备注

    public static final String MULTILEVEL_CASH_POOL="multilevel";//树形现金池

    public static final String CASH_POOL ="cashpool";//现金池

    public static final String TRXSEQ = "TRXSEQ";// 数字钱包备注,同行内部转账需要

}
