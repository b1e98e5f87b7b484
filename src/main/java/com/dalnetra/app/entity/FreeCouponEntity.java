package com.dalnetra.app.entity;

import java.io.Serializable;

public class FreeCouponEntity implements Serializable {
}
