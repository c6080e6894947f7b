package com.pelroria.commonlibrary.ui.view.inter.engine.model;

/**
 * A view whose value the engine reads itself, e.g. the files picked for an upload.
 */
public interface IBaseViewControl {

    Object getValue();
}
