package jp.co.talterix.catalog.model.api
