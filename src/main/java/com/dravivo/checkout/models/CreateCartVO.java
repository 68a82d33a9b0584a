/*
 * Wraps a CreateCartData payload in a BaseVO response, and getData returns null until setData
 * supplies one.
 */
package com.dravivo.checkout.models;

import com.dravivo.models.BaseVO;

public class CreateCartVO extends BaseVO {

    private CreateCartData data;

    public CreateCartData getData() {
        return data;
    }

    public void setData(CreateCartData data) {
        this.data = data;
    }
}
