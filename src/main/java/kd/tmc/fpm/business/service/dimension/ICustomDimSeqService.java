package kd.tmc.fpm.business.service.dimension;

/**
 * 自定义维度序号
 */
public interface ICustomDimSeqService {
    /**
     * 为自定义维度取体系内最小的未用序号
     */
    void addCustomDimSeq(Long dimId, Long bodySystemId);

    /**
     * 释放自定义维度的序号
     */
    void delCustomDimSeq(Long dimId);
}
