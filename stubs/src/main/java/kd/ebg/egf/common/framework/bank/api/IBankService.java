package kd.ebg.egf.common.framework.bank.api;

/**
 * Stand-in for the host framework: a service of a bank plug-in that the host creates and calls.
 */
public interface IBankService {
    String getDeveloper();

    String getBizCode();

    String getBizDesc();
}
