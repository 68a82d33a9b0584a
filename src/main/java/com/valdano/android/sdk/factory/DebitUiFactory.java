/*
 * Assembles the debit screen's presenter from objects supplied by DataObjectFactory, which must
 * already be initialized or the create methods throw IllegalStateException. Each call builds new
 * Repository and ApiService wrappers, but both wrap the same cached DataService. The presenter
 * also receives the shared Gson and CellDetails plus a new NetworkPreferences.
 */
package com.valdano.android.sdk.factory;

import android.content.Context;

import com.valdano.android.sdk.debit.data.ApiServiceImpl;
import com.valdano.android.sdk.debit.data.RepositoryImpl;
import com.valdano.android.sdk.debit.domain.ApiService;
import com.valdano.android.sdk.debit.domain.Repository;
import com.valdano.android.sdk.ui.debit.mvp.DebitPresenter;
import com.valdano.android.sdk.ui.debit.mvp.DebitPresenterContract;

public class DebitUiFactory {

    private static DebitUiFactory instance;

    /**
     * Lazily creates the single factory with double-checked locking; the factory holds no state of
     * its own.
     */
    public static DebitUiFactory getInstance() {
        if(instance == null) {
            synchronized (DebitUiFactory.class) {
                if(instance == null) {
                    instance  = new DebitUiFactory();
                }
            }
        }
        return instance;
    }

    public Repository createBalanceRepository(Context context) {
        return new RepositoryImpl(DataObjectFactory.getInstance().getDataRepository(context));
    }

    public ApiService createDebitRepository(Context context) {
        return new ApiServiceImpl(DataObjectFactory.getInstance().getDataRepository(context));
    }

    public DebitPresenterContract createDebitPresenter(Context context) {
        Repository balRepository = createBalanceRepository(context);
        ApiService paymentRepository = createDebitRepository(context);
        DataObjectFactory dataObjectFactory = DataObjectFactory.getInstance();
        return new DebitPresenter(paymentRepository,balRepository,dataObjectFactory.getGson(),dataObjectFactory.getPaymentManager(), dataObjectFactory.getLocalDataSource());
    }


}
