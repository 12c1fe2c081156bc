package com.example.jlshop.ui.demand;

/**
 * City picker of the household account form: the same screen as MeituanSelectCityActivity, whose
 * picked city (a MeiTuanBean on EventBus) HouseHolderAddActivity already handles.
 */
public class HouseHolderChoseCityActivity extends MeituanSelectCityActivity {
}
