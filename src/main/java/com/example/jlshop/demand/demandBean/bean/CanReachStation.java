package com.example.jlshop.demand.demandBean.bean;

import com.example.jlshop.demand.demandBean.TrainTicketLineBean;

/**
 * Stations reachable by coach from a start city. The reply has the same shape as the train
 * station list, {stations:{station:[{name}]}}, so it reuses TrainTicketLineBean; its Station and
 * Stations types are reached through this class as CanReachStation.Station and .Stations.
 */
public class CanReachStation extends TrainTicketLineBean {
}
