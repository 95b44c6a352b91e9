package kd.ebg.egf.common.framework.bank.api;

/**
 * Stand-in for the host framework: a bank's own maker of detail sequence ids.
 */
public interface IBankDetailSeqIDCreator {
}
