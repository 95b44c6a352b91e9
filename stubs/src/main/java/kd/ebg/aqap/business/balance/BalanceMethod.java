package kd.ebg.aqap.business.balance;

/**
 * Stand-in for the host framework: the host's balance business, of which the plug-in uses only
 * the name.
 */
public class BalanceMethod {
}
