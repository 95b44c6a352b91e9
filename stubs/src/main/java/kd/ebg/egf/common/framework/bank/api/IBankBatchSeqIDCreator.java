package kd.ebg.egf.common.framework.bank.api;

/**
 * Stand-in for the host framework: a bank's own maker of batch sequence ids.
 */
public interface IBankBatchSeqIDCreator {
}
