// Stand-in for the OPPWA mobile payment SDK (com.oppwa.mobile.connect), which the Maven registry
// here does not serve: whether a transaction finished at once (SYNC) or later (ASYNC).
package com.oppwa.mobile.connect.provider;

public enum TransactionType {
    SYNC,
    ASYNC
}
