package kd.ebg.aqap.common.framework.biz;

/**
 * Stand-in for the host framework: the kinds of bank business.
 */
public enum BizName {
    BALANCE, DETAIL, PAY
}
