package jp.co.talterix.catalog.model.api

/** [MetaData] と [CardNumberData]をまとめたものです。*/
data class CardNumberResult(var data: CardNumberData, var meta: MetaData)
