package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;

/**
 * Stand-in for the host framework: a bank's detail query of past days.
 */
public interface IHisDetail extends IBankService {
    EBBankDetailResponse hisDetail(BankDetailRequest request);
}
