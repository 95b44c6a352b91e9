package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

/**
 * Stand-in for the host framework: the base of a detail service, with the paging state that a
 * paged query keeps between its round trips.
 */
public abstract class AbstractDetailImpl implements IBankService {
    private Object currentPage;
    private boolean lastPage;

    public abstract EBBankDetailResponse doBiz(BankDetailRequest request);

    public abstract String pack(BankDetailRequest request);

    public abstract boolean match(BankDetailRequest request);

    public void configFactory(ConnectionFactory factory) {
    }

    public Object getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Object currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
