package com.lanvatia.engine.listener;

public interface ResultListener
{
}
